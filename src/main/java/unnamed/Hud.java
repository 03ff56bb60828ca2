package unnamed;

/**
 * Bảng chỉ số của người chơi
 */
public final class Hud {

    private int value;
    private int shown;

    public final void update(int value) {
        this.value = value;
    }

    public final void refresh(int value) {
        shown = value;
    }
}
