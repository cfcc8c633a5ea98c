package com.sytenix.tiphonelib;

import com.sytenix.tiphonelib.callback.TBaseCallback;
import com.sytenix.tiphonelib.listener.TIncomingMessageListener;
import com.sytenix.tiphonelib.listener.TLoginMessageListener;
import com.sytenix.tiphonelib.listener.TOnEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's callback or listener of any kind: keeps each call as a line, and prints it if asked.
 */
public class Recorder implements TBaseCallback, TLoginMessageListener, TIncomingMessageListener, TOnEventListener {
    public final List<String> calls = new ArrayList<>();
    private final String name;
    private final boolean print;

    public Recorder(String name, boolean print) {
        this.name = name;
        this.print = print;
    }

    public Recorder() {
        this("", false);
    }

    private void add(String call) {
        calls.add(call);
        if (print) {
            System.out.println(name + ": " + call.replace("\u0000", "^@"));
        }
    }

    public String last() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Override
    public void onSuccess(String message) {
        add("success " + message);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        add("error " + errorCode + " " + errorMessage);
    }

    @Override
    public void onWebSocketMessage(String message) {
        add("websocket " + message);
    }

    @Override
    public void onMessage(String message) {
        add("message " + message);
    }

    @Override
    public void onEventChange(String type, String message) {
        add(type + " " + message);
    }
}
