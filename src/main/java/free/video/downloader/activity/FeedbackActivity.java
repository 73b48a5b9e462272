package free.video.downloader.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.config.FeedbackMailer;
import free.video.downloader.freevideodownloader.R;

/**
 * The feedback screen FeedbackLauncher opens: the user writes a message and it is mailed, with
 * the report FeedbackMailer adds, to the address in the "email" extra. The "source" extra tells
 * which screen asked.
 */
public class FeedbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_feedback);
        EditText message = findViewById(R.id.dl_feedback_text);
        findViewById(R.id.dl_feedback_send).setOnClickListener(v -> {
            String text = message.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                message.setError(getString(R.string.dl_feedback_empty));
                return;
            }
            String header = getIntent().getStringExtra("package_name") + " #" + getIntent().getIntExtra("source", 0);
            new FeedbackMailer(header, getIntent().getStringExtra("email")).sendReport(this, text);
            finish();
        });
    }
}
