package com.baidu.mobads;

/**
 * The ad sizes a slot asks for; the value is the size code sent with a request.
 */
public enum AdSize {
    /**
     * Codes follow declaration order, 0 to 4, but getValue() returns the stored code, not
     * ordinal().
     */
    Banner(0),
    InterstitialGame(1),
    InterstitialForVideoBeforePlay(2),
    FeedNative(3),
    FeedH5TemplateNative(4);

    private final int value;

    AdSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
