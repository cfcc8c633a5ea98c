package org.stomp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One STOMP frame: the command line, header lines, a blank line, then the body up to the NUL.
 */
public class StompMessage {
    /**
     * End-of-lines before the command (heart-beats), the command, the headers and the blank line.
     */
    private static final Pattern HEAD = Pattern.compile("^[\\r\\n]*([^\\r\\n]*)\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n");

    private final String stompCommand;
    private final String payload;

    public StompMessage(String stompCommand, String payload) {
        this.stompCommand = stompCommand;
        this.payload = payload;
    }

    public static StompMessage from(String data) {
        Matcher head = HEAD.matcher(data);
        if (!head.find()) {
            // no blank line: a bare command, or only a heart-beat
            return new StompMessage(data.trim().split("\\r?\\n")[0], "");
        }
        String body = data.substring(head.end());
        int end = body.indexOf('\u0000');
        return new StompMessage(head.group(1), end < 0 ? body : body.substring(0, end));
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public String getPayload() {
        return payload;
    }
}
