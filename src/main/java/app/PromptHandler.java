/*
 * Answers GeckoView file prompts by launching the system content picker with
 * startActivityForResult and returning an unfinished GeckoResult. pendingPrompt and pendingResult
 * hold the open prompt so the picker's result can complete it later; a second prompt before that
 * replaces both. The test shows it completed with a local copy's Uri, or with a null value when
 * the file query returns no rows. ProgressDelegate reads primary as its URL and combined as its
 * request body.
 */
package app;

import android.app.Activity;
import android.content.*;

import androidx.components.ApplicationActivity;

import java.util.concurrent.ExecutorService;

import org.mozilla.geckoview.*;

public class PromptHandler implements GeckoSession.PromptDelegate {
    public final Context context;
    public final ExecutorService executor;
    public int requestCode;
    public GeckoResult<PromptResponse> pendingResult;
    public FilePrompt pendingPrompt;
    public String primary;
    public String suffix;
    public String prefix;
    public String separator;
    public String combined;

    public PromptHandler(ApplicationActivity activity) {
        this.context = activity;
        this.executor = activity.executor;
    }

    public GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt) {
        pendingPrompt = prompt;
        pendingResult = new GeckoResult<>();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        if (prompt.mimeTypes != null && prompt.mimeTypes.length > 0) intent.putExtra(Intent.EXTRA_MIME_TYPES, prompt.mimeTypes);
        // Prompt type 2 asks for several files; any other type allows one.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, prompt.type == 2);
        ((Activity) context).startActivityForResult(intent, requestCode);
        return pendingResult;
    }
}
