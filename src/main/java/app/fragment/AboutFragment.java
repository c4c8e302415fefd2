/*
 * Shows the about screen and fills the version line with the installed versionName, looked up in
 * the package manager under the app's own package name.
 */
package app.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syravel.android.app.R;

/**
 * 关于我们: the app's name and installed version.
 */
public class AboutFragment extends Fragment {
    @ViewInject(R.id.about_version)
    private TextView versionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        ViewUtils.inject(this, rootView);
        try {
            // The app's own package should always be found; if the lookup still fails, the trace
            // is printed and the version line keeps the text from its layout.
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.f_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
