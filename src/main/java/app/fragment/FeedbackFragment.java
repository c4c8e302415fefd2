/*
 * Collects feedback text and, when it is not blank, hands it to an ACTION_SEND chooser as plain
 * text with the feedback label as its subject; the app posts nothing itself.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;

import app.util2.UiUtils;

/**
 * 意见反馈: the typed feedback is handed to a sending app of the user's choice.
 */
public class FeedbackFragment extends Fragment {
    @ViewInject(R.id.feedback_content)
    private EditText contentInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @OnClick({R.id.submit_btn})
    public void onClick(View v) {
        // Trimming first means input made only of spaces counts as empty and just shows a toast.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UiUtils.showToast(getString(R.string.f_feedback_empty));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.l_feedback));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Wrapping the intent in a chooser lets the user pick any app that accepts plain-text
        // sends, and the chooser is shown each time.
        startActivity(Intent.createChooser(intent, getString(R.string.l_feedback)));
    }
}
