package app.wallpaper;

public final class BlockChecker {
}
