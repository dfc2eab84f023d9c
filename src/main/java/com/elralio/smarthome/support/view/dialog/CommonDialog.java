/*
 * Builds its content from a layout when constructed and offers chainable setters for the two texts
 * and the two buttons, leaving show to the caller.
 */
package com.elralio.smarthome.support.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elralio.smarthome.R;

/**
 * A question with a title, a text and two buttons; the buttons' listeners decide whether it closes.
 */
public class CommonDialog extends Dialog {
    private final TextView tv_title;
    private final TextView tv_content;
    private final TextView btn_negative;
    private final TextView btn_active;

    public CommonDialog(Context context) {
        super(context);
        // The content must be set before the findViewById calls, because they look inside it.
        setContentView(R.layout.dialog_common);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_negative = findViewById(R.id.btn_negative);
        btn_active = findViewById(R.id.btn_active);
    }

    public CommonDialog title(String title) {
        tv_title.setText(title);
        return this;
    }

    public CommonDialog content(String content) {
        tv_content.setText(content);
        return this;
    }

    /**
     * textRes is a string resource ID, not text.
     */
    public CommonDialog negativeButton(int textRes, View.OnClickListener listener) {
        btn_negative.setText(textRes);
        // The dialog does not dismiss itself on a click, so a listener that should close it must
        // call dismiss.
        btn_negative.setOnClickListener(listener);
        return this;
    }

    public CommonDialog activeButton(int textRes, View.OnClickListener listener) {
        btn_active.setText(textRes);
        btn_active.setOnClickListener(listener);
        return this;
    }
}
