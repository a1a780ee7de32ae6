/*
 * Forwards a tagged throwable to an optional ExceptionLogger, always attributed to the stream
 * module; with a null logger the throwable is dropped.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonModules;

public class ErrorLogger
{
    private ExceptionLogger logger;

    public ErrorLogger(ExceptionLogger logger)
    {
        this.logger = logger;
    }

    public void logError(String tag, Throwable e)
    {
        if (logger != null)
        {
            logger.logException(tag, e, CommonModules.STREAM_MODULE);
        }
    }
}
