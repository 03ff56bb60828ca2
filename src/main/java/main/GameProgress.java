package main;

import unnamed.RecordStoreHelper;

/**
 * Lưu và xóa tiến trình trò chơi (kho bản ghi zsgr0, zsgr1)
 */
final class GameProgress {

    static void save() {
        GameScreen.game.saveGame(GameScreen.game.step);
    }

    static void clear() {
        if (DigitDisplay.loadInts("zsgr0") != null) {
            DigitDisplay.deleteStore("zsgr0");
            DigitDisplay.deleteStore("zsgr1");
        }
        RecordStoreHelper.deleteStore();
        GameScreen.game.reset();
    }
}
