/*
 * Reads a list of TextViews aloud one after another, coloring the sentence being spoken. The
 * constructor creates the engine, and onInit picks a language. startReading loads the first view,
 * splits its text into sentences and queues them all. The progress listener then moves the
 * highlight and, after the last sentence, loads and queues the next view. paragraphIndex,
 * sentenceIndex and charOffset are shared across these steps, and the callbacks change them only
 * on the main thread.
 */
package app.database;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.math.MathUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class TtsReader implements TextToSpeech.OnInitListener {

    public Context context;
    public TextToSpeech tts;
    public List<TextView> textViews;
    public String currentText;
    public List<String> sentences;
    public TextView currentTextView;
    public SpannableString highlightedText;
    /**
     * charOffset is the position in currentText where the current sentence starts, which keeps
     * highlight ranges aligned with highlightedText.
     */
    public int paragraphIndex = 0, sentenceIndex = 0, charOffset = 0;
    public boolean ttsAvailable = true;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public TtsReader(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, this);
    }


    private void highlightRange(int start, int end) {
        ForegroundColorSpan whiteForeground = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan yellowForeground = new ForegroundColorSpan(Color.YELLOW);
        // Text before start turns white and the current sentence turns yellow; text after end
        // keeps the view's own color. Each call adds new spans on top of earlier ones rather than
        // replacing them.
        highlightedText.setSpan(whiteForeground, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        highlightedText.setSpan(yellowForeground, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentTextView.setText(highlightedText, TextView.BufferType.SPANNABLE);
    }

    private void clearHighlight() {
        ForegroundColorSpan whiteForeground = new ForegroundColorSpan(Color.WHITE);
        highlightedText.setSpan(whiteForeground, 0, highlightedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentTextView.setText(highlightedText, TextView.BufferType.SPANNABLE);
    }

    private void loadCurrentText() {
        currentTextView = textViews.get(paragraphIndex);
        currentText = currentTextView.getText().toString();

        // Mark the end of each sentence with '*', then split on it
        sentences = Arrays.asList(currentText.replaceAll("।", "।*")
                .replaceAll("\\.", ".*")
                .replaceAll("\\?", "?*")
                .replaceAll("\n", "\n*")
                .split("\\*"));

        // Only '*' is inserted and then split away. So for text without '*', the sentences join
        // back into currentText and their lengths sum to its length, keeping charOffset valid. For
        // example, "Hi. Ok?" becomes "Hi.* Ok?*", which splits into "Hi." and " Ok?" (lengths 3
        // and 4, total 7); split drops the trailing empty piece.
        highlightedText = new SpannableString(currentText);
    }

    private void speakSentences() {
        // The speak overload that takes an utterance id needs API 21; older devices get only a
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            charOffset = 0;
            sentenceIndex = 0;
            // QUEUE_FLUSH drops anything still queued, and QUEUE_ADD appends the rest in order, so
            // callbacks arrive once per sentence. Every sentence shares the same utterance id, so
            // the callbacks track position through sentenceIndex instead.
            tts.speak(sentences.get(sentenceIndex), TextToSpeech.QUEUE_FLUSH, null, "UID");
            for (int i = 0; i < sentences.size(); i++) {
                if (i > 0)
                    tts.speak(sentences.get(i), TextToSpeech.QUEUE_ADD, null, "UID");
            }

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                // The engine calls back on a thread of its own, so each callback goes on in the
                // main thread, where the views may be changed.
                @Override
                public void onStart(String utteranceId) {
                    mainThread.post(() ->
                            highlightRange(charOffset, charOffset + sentences.get(sentenceIndex).length()));
                }

                @Override
                public void onDone(String utteranceId) {
                    mainThread.post(() -> {
                        charOffset += sentences.get(sentenceIndex).length();
                        // With three sentences, when sentence 2 finishes, lastSentenceDone is true
                        // and the clamp keeps sentenceIndex at 2 rather than 3, so
                        // sentences.get(sentenceIndex) stays in range. The flag must be computed
                        // before the clamp, because afterwards the index looks the same whether or
                        // not the last sentence was done.
                        boolean lastSentenceDone = sentenceIndex == sentences.size() - 1;
                        sentenceIndex = MathUtils.clamp(sentenceIndex + 1, 0, sentences.size() - 1);
                        if (lastSentenceDone) {
                            clearHighlight();
                            // Reading moves on only while another view remains. After the last
                            // view, it stops with the highlight cleared.
                            if (textViews.size() > 0 && paragraphIndex < textViews.size() - 1) {
                                paragraphIndex++;
                                sentenceIndex = 0;
                                charOffset = 0;
                                loadCurrentText();
                                tts.speak(sentences.get(0), TextToSpeech.QUEUE_FLUSH, null, "UID");
                                for (int i = 0; i < sentences.size(); i++) {
                                    if (i > 0)
                                        tts.speak(sentences.get(i), TextToSpeech.QUEUE_ADD, null, "UID");
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(String s) {
                }
            });
        } else {
            AppUtils.showShortToast(context, "No TTS Supported !");
        }
    }

    public void startReading(List<TextView> _textViews) {
        textViews = _textViews;
        // Only paragraphIndex is reset here; sentenceIndex and charOffset are reset in
        // speakSentences.
        paragraphIndex = 0;
        loadCurrentText();
        // ttsAvailable starts true and only turns false once onInit fails or finds no supported
        // language. Before that, reading is attempted anyway.
        if (ttsAvailable)
            speakSentences();
        else
            AppUtils.showShortToast(context, "Install TTS Nepali Language First !!");
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    public void release() {
        if (tts != null) {
            if (tts.isSpeaking()) {
                if (currentTextView != null)
                    clearHighlight();
                tts.stop();
            }
            // Unlike stop, release also shuts the engine down, so this reader cannot speak again
            // afterwards.
            tts.shutdown();
        }
    }

    public void stop() {
        if (tts.isSpeaking()) {
            if (currentTextView != null)
                clearHighlight();
            tts.stop();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Locale nepali = new Locale("ne", "NP");
            Locale hindi = new Locale("hi", "IN");

            // Nepali is preferred and Hindi is the fallback. Only an exact LANG_COUNTRY_AVAILABLE
            // result counts, so any other result for both marks TTS unavailable.
            if (tts.isLanguageAvailable(nepali) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
                tts.setLanguage(nepali);
            else if (tts.isLanguageAvailable(hindi) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
                tts.setLanguage(hindi);
            else
                ttsAvailable = false;

            tts.setPitch(1.0f);
            tts.setSpeechRate(1.0f);
        } else
            ttsAvailable = false;
    }
}
