/*
 * Shows the join page and opens the certification activity when its submit button is tapped; it
 * keeps no state.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.AuthActivity;

/**
 * 加盟我们: joining is done by certification, so the button opens the certification screen.
 */
public class JoinFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_join, container, false);
        // Injection binds the @OnClick method to submit_btn in the inflated view; without it the
        // button does nothing.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @OnClick({R.id.submit_btn})
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), AuthActivity.class));
    }
}
