/*
 * Shows the confirmation after a password reset. Its action button clears the whole fragment back
 * stack, while the header back arrow removes only one entry. The header is set up in onResume, so
 * the title and arrow are applied again each time this fragment comes back to the front, replacing
 * whatever the previous fragment set on the shared header bar.
 */
package com.dalrotra.pidgenius.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class ResetPasswordDoneFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(ResetPasswordDoneFragment.class);

    private Button actionButton;

    public ResetPasswordDoneFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.reset_password_done_fragment, container, false);

        actionButton = (Button) v.findViewById(R.id.action_btn);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, returning
                // to the state before the first fragment transaction that was added to the back
                // stack.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a BaseActivity, because this cast throws otherwise.
        final BaseActivity activity = (BaseActivity) getActivity();

        // Logs the screen view each time the fragment resumes, not only once.
        activity.logScreenView(ResetPasswordDoneFragment.class.getSimpleName());

        setupHeader(activity);
    }

    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.reset_password_done_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only the top entry, unlike the action button, which clears the whole stack.
                getFragmentManager().popBackStack();
            }
        });
    }
}
