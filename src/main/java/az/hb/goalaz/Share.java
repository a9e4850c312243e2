package az.hb.goalaz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Share dialog of an article: shows the article's link, and its button offers the link to the
 * system's share chooser and closes the dialog.
 */
public class Share extends Dialog {

    String news_url;

    /**
     * sekil_url, the article's picture, is not part of the shared text.
     */
    public Share(Context context, String news_url, String sekil_url) {
        super(context);
        this.news_url = news_url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window rejects feature requests once its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share);

        ((TextView) findViewById(R.id.share_link)).setText(news_url);
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, news_url);
                // The chooser asks which app to use every time instead of going to a default app.
                getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.share)));
                // The dialog closes as soon as the chooser is launched.
                dismiss();
            }
        });
    }
}
