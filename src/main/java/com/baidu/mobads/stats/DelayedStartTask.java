package com.baidu.mobads.stats;

/**
 * Posted by the reporter two seconds after it is made. The reporter needs nothing started at
 * that point yet, so it does nothing.
 */
class DelayedStartTask implements Runnable {
    private final StatReporter reporter;

    DelayedStartTask(StatReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
    }
}
