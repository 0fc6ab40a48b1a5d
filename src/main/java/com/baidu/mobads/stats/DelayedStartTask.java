package com.baidu.mobads.stats;

/**
 * Posted by the reporter two seconds after it is made. The reporter needs nothing started at
 * that point yet, so it does nothing.
 */
class DelayedStartTask implements Runnable {
    /**
     * The reporter is accepted but not kept, so running this task touches no state.
     */
    DelayedStartTask(StatReporter reporter) {
    }

    @Override
    public void run() {
    }
}
