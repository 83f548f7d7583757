/*
 * Date-range field that shows a from and a to date as one locale-formatted string. Taps on the
 * text box or its icon go to a caller-supplied listener, and the caller is expected to collect the
 * range and push it back through the setters. Each setter stores its end of the range, rebuilds
 * the text through updateLabel and reveals the label. Either end may be null.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

import java.text.DateFormat;

import org.joda.time.DateTime;

public class CustomDateFromTo extends LinearLayout {

    private TextView inputLabel;
    private EditText inputText;
    private ImageView inputImage;
    private ImageView inputSeparator;
    /**
     * Both ends start at the current time, but the text stays empty until a setter runs, so the
     * getters can return values that are not yet displayed.
     */
    private DateTime fromDate = DateTime.now();
    private DateTime toDate = DateTime.now();
    private View mRoot;
    /**
     * Typed as the nested OnClickListener, which has a no-argument onClick, not as
     * View.OnClickListener.
     */
    private OnClickListener clickListener;

    public CustomDateFromTo(Context context) {
        super(context);
        init(context);
    }

    public CustomDateFromTo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomDateFromTo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomDateFromTo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (mRoot == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mRoot = inflater.inflate(R.layout.custom_date_from_to, this, true);

            inputLabel = (TextView) mRoot.findViewById(R.id.input_label);
            inputText = (EditText) mRoot.findViewById(R.id.input_edit_text);
            inputImage = (ImageView) mRoot.findViewById(R.id.input_image);
            inputSeparator = (ImageView) mRoot.findViewById(R.id.input_separator);

            // Fresh ids stop several instances on one screen from sharing child ids used for view
            // state saving.
            inputLabel.setId(generateViewId());
            inputText.setId(generateViewId());
            inputImage.setId(generateViewId());
            inputSeparator.setId(generateViewId());

            // View.OnClickListener is named in full because the nested OnClickListener interface
            // hides it inside this class.
            View.OnClickListener clickHandler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after inflation; with
                    // none set, taps do nothing.
                    if (clickListener != null)
                        clickListener.onClick();
                }
            };

            inputText.setOnClickListener(clickHandler);
            inputImage.setOnClickListener(clickHandler);

            inputLabel.setVisibility(View.INVISIBLE);
        }
    }

    protected void updateLabel() {
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, getResources().getConfiguration().locale);

        String formattedFrom = "";
        String formattedTo = "";

        // A null end formats as an empty string, so a range with only a from date shows as that
        // date followed by a trailing dash and space.
        if (fromDate != null) {
            formattedFrom = formatter.format(fromDate.getMillis());
        }

        if (toDate != null) {
            formattedTo = formatter.format(toDate.getMillis());
        }

        // Only when both ends are null is the text cleared, letting the hint show again.
        if (fromDate == null && toDate == null) {
            inputText.setText(null);
        } else {
            inputText.setText(formattedFrom + " - " + formattedTo);
        }
    }

    public ImageView getInputImage() {
        return inputImage;
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setPlaceholder(String text) {
        inputLabel.setText(text);
        inputText.setHint(text);
    }

    /**
     * Unlike the String overload, this sets an empty hint, so the resource text appears only in
     * the label, which stays hidden until a date is set.
     */
    public void setPlaceholder(@StringRes int resId) {
        inputLabel.setText(resId);
        inputText.setHint("");
    }

    public DateTime getFromDate() {
        return fromDate;
    }

    public void setFromDate(long date) {
        // withMillis keeps the default time zone of the new DateTime, so the same millisecond
        // value can format as a different calendar day depending on the device's zone.
        this.fromDate = new DateTime().withMillis(date);
        updateLabel();
        inputLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts null, which updateLabel renders as an empty from part.
     */
    public void setFromDate(DateTime dateTime) {
        this.fromDate = dateTime;
        updateLabel();
        inputLabel.setVisibility(View.VISIBLE);
    }

    public DateTime getToDate() {
        return toDate;
    }

    public void setToDate(long date) {
        this.toDate = new DateTime().withMillis(date);
        updateLabel();
        inputLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts null; clearing both ends through these setters empties the text, but the label still
     * becomes visible.
     */
    public void setToDate(DateTime dateTime) {
        this.toDate = dateTime;
        updateLabel();
        inputLabel.setVisibility(View.VISIBLE);
    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Click callback without arguments; it reports only that the field was tapped, leaving dates
     * to the getters.
     */
    public interface OnClickListener {
        void onClick();
    }

}
