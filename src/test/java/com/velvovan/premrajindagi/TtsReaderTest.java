/*
 * Checks that TtsReader speaks a list of TextViews one sentence at a time and highlights each
 * sentence while it is spoken. The test plays the speech engine's part by hand. readyReader
 * reports a successful start itself, and view() attaches each TextView to the activity's content.
 * onEngineThread runs a progress callback on a thread of its own and then idles. highlight() reads
 * where the newest yellow span lies.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovan.premrajindagi.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import app.database.TtsReader;

@RunWith(RobolectricTestRunner.class)
public class TtsReaderTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        ShadowTextToSpeech.reset();
        activity = AppTestSupport.startMain();
    }

    /** A reader whose engine has started, as Robolectric's engine leaves that to its caller. */
    private TtsReader readyReader() {
        TtsReader reader = new TtsReader(activity);
        // Reports a successful init through the listener that the reader registered.
        shadowOf(reader.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return reader;
    }

    private TextView view(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The engine calls its progress listener on a thread of its own. */
    private void onEngineThread(Runnable callback) throws Exception {
        FutureTask<Void> call = new FutureTask<>(callback, null);
        new Thread(call).start();
        // get() blocks until the thread ends and rethrows any failure wrapped in an
        // ExecutionException. Idling then runs any main-thread work the callback posted.
        call.get();
        AppTestSupport.idle();
    }

    /** Where the newest yellow highlight lies in the view's text. */
    private List<Integer> highlight(TextView view) {
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan newest = null;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
            if (span.getForegroundColor() == 0xffffff00) newest = span;
        return Arrays.asList(text.getSpanStart(newest), text.getSpanEnd(newest));
    }

    @Test
    public void readsEachViewSentenceBySentenceHighlightingTheSpokenOne() throws Exception {
        // A Nepali voice of one variant: asked for Nepal's Nepali with no variant, Robolectric's
        // engine then answers LANG_COUNTRY_AVAILABLE, as the reader requires.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ne", "NP", "female"));
        TtsReader reader = readyReader();
        ShadowTextToSpeech engine = shadowOf(reader.tts);
        TextView first = view("एक। दो? three.\nfour");
        TextView second = view("Next one.");

        AppTestSupport.idle();
        reader.startReading(Arrays.asList(first, second));

        // The first view splits into five pieces; each keeps its leading space, and the newline is
        // a piece of its own.
        List<String> sentences = Arrays.asList("एक।", " दो?", " three.", "\n", "four");
        assertEquals(sentences, engine.getSpokenTextList());
        // The test plays the engine: Robolectric's own replay of the queue is turned off.
        UtteranceProgressListener progress = engine.getUtteranceProgressListener();
        reader.tts.setOnUtteranceProgressListener(null);
        int start = 0;
        for (String sentence : sentences) {
            onEngineThread(() -> progress.onStart("UID"));
            // Offsets run on from the previous sentence. "एक।" is 3 chars, giving [0, 3]; then "
            // दो?" gives [3, 7] and " three." gives [7, 14].
            assertEquals(Arrays.asList(start, start + sentence.length()), highlight(first));
            // The queue stays at five pieces, because the whole view was queued at once rather
            // than sentence by sentence.
            assertEquals(5, engine.getSpokenTextList().size());
            onEngineThread(() -> progress.onDone("UID"));
            start += sentence.length();
        }

        // After the first view's last onDone, the reader queues the second view.
        assertEquals("Next one.", engine.getLastSpokenText());
        onEngineThread(() -> progress.onStart("UID"));
        // "Next one." is 9 chars long, giving [0, 9].
        assertEquals(Arrays.asList(0, 9), highlight(second));

        // A new call starts over on the views it is given.
        reader.startReading(Arrays.asList(view("Again.")));
        assertEquals("Again.", engine.getLastSpokenText());
    }

    @Test
    public void withoutANepaliOrHindiVoiceItOnlyToasts() {
        // No language was made available in this test, so neither a Nepali nor a Hindi voice is
        // found.
        TtsReader reader = readyReader();

        reader.startReading(Arrays.asList(view("एक।")));

        assertEquals("Install TTS Nepali Language First !!", AppTestSupport.lastToastText());
        assertTrue(shadowOf(reader.tts).getSpokenTextList().isEmpty());
    }
}
