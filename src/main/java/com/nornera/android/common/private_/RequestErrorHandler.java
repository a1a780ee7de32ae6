/*
 * Forwards each error to the ExceptionLogger with the source string and module given at
 * construction, passing false as the last argument.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkModule;
import com.nornera.android.core.private_.ErrorCallback;

public class RequestErrorHandler implements ErrorCallback
{

    private SdkModule module;

    private String source;

    private ExceptionLogger reporter;

    public RequestErrorHandler(ExceptionLogger reporter, CommonModules.CommonModule module, String source)
    {
        this.reporter = reporter;
        this.module = module;
        this.source = source;
    }

    @Override
    public void onError(Throwable throwable)
    {
        // With no reporter, the error is dropped without any output.
        ExceptionLogger reporter = this.reporter;
        if (reporter != null)
        {
            reporter.logException(source, throwable, module, false);
        }
    }


}
