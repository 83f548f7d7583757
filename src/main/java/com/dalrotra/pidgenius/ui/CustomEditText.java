/*
 * Wraps a labelled text field whose raw entry is kept in value and shown two ways: plain while
 * focused, and with suffix appended while unfocused, in both cases rounded to two decimals when
 * roundValues is on. The text watcher copies user edits into value, and addingSuffix marks the
 * next text change as one made by this class so that change is not copied back. Focus changes,
 * setValue and setSuffix all redraw through refreshShownValue or the same rounding code.
 * displaySuffix and roundValues are read only at the next redraw, so set them before setValue or
 * setSuffix.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

public class CustomEditText extends LinearLayout {

    private TextView inputLabel;
    private EditText inputText;
    private ImageView inputImage;
    private ImageView inputSeparator;

    private View rootView;

    /**
     * Never null, because setSuffix turns null into an empty string, so it can be concatenated
     * directly.
     */
    private String suffix = "";
    private boolean displaySuffix;
    /**
     * Raw text without the suffix; null until first set by setValue, a typed edit, or a focus
     * loss.
     */
    private String value;
    /**
     * One-shot flag: set just before a programmatic setText and cleared by the watcher's next
     * onTextChanged, so that text is not stored in value.
     */
    private boolean addingSuffix = false;
    private boolean loosingFocus = false;
    private boolean roundValues = false;
    private int roundDigits = 2;

    public CustomEditText(Context context) {
        super(context);
        this.init(context);
    }

    public CustomEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CustomEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    /**
     * Sets the shown text directly; with displaySuffix on, the watcher also copies it into value,
     * but no suffix is added until the next refresh.
     */
    public void setInputText(String data) {
        this.inputText.setText(data);
    }

    private void init(Context context) {
        if (this.rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.rootView = inflater.inflate(R.layout.custom_edittext, this, true);

            this.inputLabel = (TextView) this.rootView.findViewById(R.id.input_label);
            this.inputText = (EditText) this.rootView.findViewById(R.id.input_edit_text);
            this.inputImage = (ImageView) this.rootView.findViewById(R.id.input_image);
            this.inputSeparator = (ImageView) this.rootView.findViewById(R.id.input_separator);

            // Fresh ids keep several instances in one layout from sharing child ids, which would
            // make their saved view states collide.
            this.inputLabel.setId(View.generateViewId());
            this.inputText.setId(View.generateViewId());
            this.inputImage.setId(View.generateViewId());
            this.inputSeparator.setId(View.generateViewId());

            this.inputText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The floating label shows only while the field has text; INVISIBLE keeps its
                    // space so the layout does not jump when it appears.
                    if (s.length() > 0) {
                        CustomEditText.this.inputLabel.setVisibility(VISIBLE);
                    } else {
                        CustomEditText.this.inputLabel.setVisibility(INVISIBLE);
                    }

                    // Only user edits are stored; text set by refreshShownValue carries the suffix
                    // and must not replace value.
                    if (displaySuffix && !addingSuffix) {
                        CustomEditText.this.value = CustomEditText.this.inputText.getText().toString();
                    }

                    if (addingSuffix) {
                        addingSuffix = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            this.inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Gaining focus strips the suffix so the user edits only the number.
                        if (displaySuffix) {
                            if (roundValues) {
                                // The rounded text is only shown; value keeps its full precision.
                                addingSuffix = true;
                                try {
                                    Double value = Double.parseDouble(CustomEditText.this.value);

                                    // Rounds to two places, e.g. "3.14159" gives 314.159, rounded
                                    // to 314, then 3.14; "3" is shown as "3.0".
                                    double roundOff = Math.round(value * 100.0) / 100.0;
                                    CustomEditText.this.inputText.setText(String.valueOf(roundOff));
                                }
                                catch (Exception numberFormat) {
                                    // A non-numeric or null value fails parsing and is shown
                                    // unrounded.
                                    CustomEditText.this.inputText.setText(CustomEditText.this.value);
                                }
                            }
                            else {
                                CustomEditText.this.inputText.setText(CustomEditText.this.value);
                            }
                        }
                    }
                    else {
                        // With displaySuffix on, the watcher has already stored the typed text.
                        // Otherwise it is captured here, so the edit is not lost.
                        if (!displaySuffix) {
                            CustomEditText.this.value = CustomEditText.this.inputText.getText().toString();
                        }
                        refreshShownValue();
                    }
                }
            });

            this.inputLabel.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Flags the next text change, such as restored text that may carry the suffix, as
        // programmatic so it does not overwrite value.
        this.addingSuffix = true;
        super.onRestoreInstanceState(state);
    }

    protected void refreshShownValue() {
        if (displaySuffix) {
            // An empty or null value clears the field instead of showing a bare suffix.
            if (!TextUtils.isEmpty(value)) {
                addingSuffix = true;
                if (roundValues) {
                    try {
                        Double value = Double.parseDouble(CustomEditText.this.value);

                        double roundOff = Math.round(value * 100.0) / 100.0;
                        // With suffix " kg": value "2.456" gives 245.6, rounded to 246, shown as
                        // "2.46 kg"; value "abc" reaches the catch and shows "abc kg".
                        CustomEditText.this.inputText.setText(String.valueOf(roundOff) + suffix);
                    }
                    catch (Exception numberFormat) {
                        CustomEditText.this.inputText.setText(this.value + suffix);
                    }
                }
                else {
                    CustomEditText.this.inputText.setText(this.value + suffix);
                }
            }
            else {
                CustomEditText.this.inputText.setText("");
            }
        }
    }

    public ImageView getInputImage() {
        return inputImage;
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setPlaceholder(String placeholder) {
        this.inputLabel.setText(placeholder);
        this.inputText.setHint(placeholder);
    }

    public void setPlaceholder(@StringRes int resId) {
        this.inputLabel.setText(resId);
        this.inputText.setHint(resId);
    }

    public boolean isDisplaySuffix() {
        return displaySuffix;
    }

    public void setDisplaySuffix(boolean displaySuffix) {
        this.displaySuffix = displaySuffix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String s) {
        this.suffix = (s == null ? "" : s);

        // While focused the field shows the raw value, so the new suffix appears at the next focus
        // loss.
        if (!this.hasFocus()) {
            refreshShownValue();
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;

        // While focused, mirrors the focus-gain display: the number without suffix, rounded when
        // roundValues is on.
        if (this.hasFocus()) {
            if (roundValues) {
                try {
                    Double d = Double.parseDouble(value);

                    double roundOff = Math.round(d * 100.0) / 100.0;
                    CustomEditText.this.inputText.setText(String.valueOf(roundOff));
                }
                catch (Exception numberFormat) {
                    CustomEditText.this.inputText.setText(this.value);
                }
            }
            else {
                CustomEditText.this.inputText.setText(this.value);
            }
        }
        else {
            refreshShownValue();
        }
    }

    public boolean isRoundValues() {
        return roundValues;
    }

    public void setRoundValues(boolean roundValues) {
        this.roundValues = roundValues;
    }
}
