/*
 * Maps the resume and pause lifecycle calls onto the resumed flag of the shared LifecycleState.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.Lifecycle;

public class LifecycleImpl implements Lifecycle
{
    private final LifecycleState state;

    public LifecycleImpl(EventBus eventBus, LifecycleState state)
    {
        this.state = state;
    }

    @Override
    public void resume()
    {
        // LifecycleState's setter is package-private, so only classes in this package can change
        // the flag.
        state.setResumed(true);
    }

    @Override
    public void pause()
    {
        state.setResumed(false);
    }
}
