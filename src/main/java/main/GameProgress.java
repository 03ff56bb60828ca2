package main;

/**
 * Lưu và xóa tiến trình trò chơi (kho bản ghi zsgr0, zsgr1)
 */
final class GameProgress {

    static void save() {
        GameScreen.game.saveGame(GameScreen.game.step);
    }

    static void clear() {
        DigitDisplay.deleteStore("zsgr0");
        DigitDisplay.deleteStore("zsgr1");
        GameScreen.game.reset();
    }
}
