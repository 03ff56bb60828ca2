package main;

/**
 * Một menu: tiêu đề, nhãn hai phím mềm và xử lý phím
 */
public interface MenuCommand {

    String title();

    void onKey(int keyCode, boolean isDown);

    String leftLabel();

    String rightLabel();
}
