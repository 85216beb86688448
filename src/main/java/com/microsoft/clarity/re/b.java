package com.microsoft.clarity.re;

/**
 * The placeholder of the v2 lists: its text and whether it is shown. Declared with Java accessors,
 * so the lists write {@code text} and {@code isVisible} as properties.
 */
public interface b extends IEmptyView {
    CharSequence getText();

    void setText(CharSequence text);

    boolean isVisible();

    @Override
    void setVisible(boolean visible);
}
