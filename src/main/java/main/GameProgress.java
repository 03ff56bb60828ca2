package main;

import unnamed.RecordStoreHelper;

/**
 * Lưu tiến trình trò chơi (kho bản ghi zsgr0, zsgr1); xóa kho riêng của MIDlet
 */
final class GameProgress {

    static void save() {
        GameScreen.game.saveGame(GameScreen.game.step);
    }

    static void clear() {
        RecordStoreHelper.deleteStore();
    }
}
