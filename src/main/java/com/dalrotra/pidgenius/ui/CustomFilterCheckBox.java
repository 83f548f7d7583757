/*
 * Inflates a checkbox with a title and sets the title from the layout attribute's string resource,
 * preferring the translation held in the Restring repository for the user's selected language. The
 * lookup maps the selected language to its locale through two parallel lists from
 * LanguagesPreferenceManager, and any failure on that path falls back to the attribute's bundled
 * string.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ice.restring.Restring;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;

public class CustomFilterCheckBox extends LinearLayout {
    private CheckBox inputCheckBox;
    private TextView title;

    private View rootView;

    public CustomFilterCheckBox(Context context) {
        super(context);

        this.init(context, null);
    }

    public CustomFilterCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.init(context, attrs);
    }

    public CustomFilterCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomFilterCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (this.rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.rootView = inflater.inflate(R.layout.custom_filter_checkbox, this, true);

            this.inputCheckBox = (CheckBox) this.rootView.findViewById(R.id.checkbox_input);
            this.title = (TextView) this.rootView.findViewById(R.id.title);

            this.inputCheckBox.setId(View.generateViewId());
            this.title.setId(View.generateViewId());
        }

        // Without attributes, as from the one-argument constructor, the title keeps its inflated
        // text.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFilterCheckBox, 0, 0);

            try {
                String language = LanguagesPreferenceManager.getInstance().getSelectedLanguage(getContext());
                // Both lists must share one order: the index found in the language list picks the
                // locale; a language not in the list gives -1, which throws and lands in the
                // fallback.
                int languageIdx = LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(context).indexOf(language);
                String locale = LanguagesPreferenceManager.getInstance().getsupportedLanguagesLocaleList(context).get(languageIdx);
                // Only the language part is used, e.g. "pt_BR" becomes "pt" after the split and
                // lowercasing.
                String[] localeTokens = locale.split("_");

                // getResourceName yields "package:type/name"; the part after the last slash, e.g.
                // "name", is the key Restring looks up.
                String[] stringResources = context.getResources().getResourceName(a.getResourceId(0, -1)).split("/");
                String stringResource = stringResources[stringResources.length - 1];

                this.title.setMaxLines(1);
                this.title.setText(Restring.getStringRepository().getString(localeTokens[0].toLowerCase(), stringResource));
            } catch (Exception e) {
                // Any failure, including a missing attribute whose id -1 has no name, shows the
                // attribute's own string.
                this.title.setText(a.getString(0));
            } finally {
                // Recycled in finally so the TypedArray is released on both the success and
                // fallback paths.
                a.recycle();
            }
        }
    }

    public CheckBox getInputCheckBox() {
        return inputCheckBox;
    }

    public TextView getTitle() {
        return title;
    }
}
