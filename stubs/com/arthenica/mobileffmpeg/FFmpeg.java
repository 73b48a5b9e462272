// Replacement for mobile-ffmpeg's FFmpeg (not served here): execute hands the command's arguments
// on to the machine's ffmpeg program and returns its exit code.
package com.arthenica.mobileffmpeg;

import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private FFmpeg() {
    }

    public static int execute(String command) {
        return execute(parseArguments(command));
    }

    public static int execute(String[] arguments) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-nostdin");
        for (String a : arguments) cmd.add(a);
        try {
            // Output is discarded here, whereas mobile-ffmpeg passes ffmpeg's log lines to its log
            // callback; an ffmpeg program that cannot be started gives return code 1.
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return RETURN_CODE_CANCEL;
        } catch (Exception e) {
            return 1;
        }
    }

    /** Splits on spaces; single or double quotes keep spaces inside one argument. */
    public static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean any = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else current.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                any = true;
            } else if (c == ' ') {
                if (any || current.length() > 0) {
                    args.add(current.toString());
                    current.setLength(0);
                    any = false;
                }
            } else {
                current.append(c);
            }
        }
        if (any || current.length() > 0) args.add(current.toString());
        return args.toArray(new String[0]);
    }
}
