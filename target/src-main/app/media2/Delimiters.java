package app.media2;

public class Delimiters {

    // 返回一个分隔符字符串。
    public static String getSeparator() {
        // A semicolon is no regex metacharacter, so String.split can use it directly.
        return ";";
    }
}
