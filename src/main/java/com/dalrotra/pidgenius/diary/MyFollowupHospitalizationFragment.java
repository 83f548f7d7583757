/*
 * Shows a form for a hospitalization period (start date, end date, free-text reason) and writes
 * the result back into the hosting MyHealthDiary. On creation the two CustomDate pickers and the
 * reason field are found and given placeholders. Any values passed as fragment arguments are then
 * loaded, with dates as millisecond strings. The header's tick button checks that both dates are
 * set and in order before storing them. Dates are stored on the activity in the same
 * millisecond-string form the arguments use, so a stored value can be passed back in unchanged.
 */
package com.dalrotra.pidgenius.diary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.ValidationUtils;

import java.util.Calendar;

public class MyFollowupHospitalizationFragment extends Fragment {
    public static final String TAG = LogUtils.makeLogTag(MyFollowupHospitalizationFragment.class);

    /**
     * Argument keys read in onActivityCreated; each value is a String, with the two dates holding
     * epoch milliseconds as decimal text.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_TO = "EXTRA_TO";
    public static final String EXTRA_REASON = "EXTRA_REASON";

    private CustomDate inputFrom;
    private CustomDate inputTo;
    private CustomEditText inputReason;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_followup_hospitalization_fragment, container, false);

        inputFrom = (CustomDate) v.findViewById(R.id.from_input);
        inputTo = (CustomDate) v.findViewById(R.id.to_input);
        inputReason = (CustomEditText) v.findViewById(R.id.reason_input);

        inputFrom.setPlaceholder(R.string.my_followup_absence_from);
        inputTo.setPlaceholder(R.string.my_followup_absence_to);
        inputReason.setPlaceholder(R.string.my_followup_hospitalization_reason);
        // The reason field is plain text, so its side image is hidden.
        inputReason.getInputImage().setVisibility(View.GONE);

        return v;
    }

    /**
     * Arguments are applied here rather than in onCreateView, after the input views have been
     * assigned, because setDate and setText need those views to exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            String absenceFrom = getArguments().getString(EXTRA_FROM);
            if (absenceFrom != null) {
                // The string must be a plain decimal long such as "1500000000000"; anything else
                // makes Long.parseLong throw NumberFormatException and the fragment fails to
                // start.
                inputFrom.setDate(Long.parseLong(absenceFrom));
            }
            String absenceTo = getArguments().getString(EXTRA_TO);
            if (absenceTo != null) {
                inputTo.setDate(Long.parseLong(absenceTo));
            }
            String absenceReason = getArguments().getString(EXTRA_REASON);
            if (absenceReason != null) {
                inputReason.getInputText().setText(absenceReason);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to be a BaseActivity. The header is set up again on
        // every resume because the header bar belongs to the activity and other fragments change
        // it.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(MyFollowupHospitalizationFragment.class.getSimpleName());
        setupHeader(activity);
    }

    /**
     * Reconfigures the activity's shared header bar. The title is set for this screen, the back
     * arrow pops the fragment, and the tick button runs validation and saves.
     */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.my_followup_hospitalization_title);

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one error dialog
                // shows. An unset start date is reported before an unset end date.
                if (!inputFrom.getDate().isSet(Calendar.DAY_OF_MONTH)) {
                    ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.my_followup_hospitalization_error_from);
                } else if (!inputTo.getDate().isSet(Calendar.DAY_OF_MONTH)) {
                    ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.my_followup_hospitalization_error_to);
                } else if (inputFrom.getDate().compareTo(inputTo.getDate()) > 0) {
                    ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.my_followup_hospitalization_error_dates_inverted);
                } else {
                    // The cast requires the host to be MyHealthDiary, whose setters hold the
                    // values after this fragment is popped.
                    MyHealthDiary diaryActivity = ((MyHealthDiary) getActivity());
                    if (inputFrom.getDate() != null) {
                        diaryActivity.setHospitalizationFrom(String.valueOf(inputFrom.getDate().getTimeInMillis()));
                    }
                    if (inputTo.getDate() != null) {
                        diaryActivity.setHospitalizationTo(String.valueOf(inputTo.getDate().getTimeInMillis()));
                    }
                    // The reason is stored even when empty, as an empty string.
                    diaryActivity.setHospitalizationReason(inputReason.getInputText().getText().toString());

                    NavigationUtils.back((AppCompatActivity) getActivity());
                }
            }
        });
    }
}
