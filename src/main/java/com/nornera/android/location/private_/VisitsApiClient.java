/*
 * Turns a Visit into UTF-8 JSON bytes through AnalyticsEvent and posts them through the Requestor
 * to the visits endpoint at bulk priority. It then decodes the byte answer into a set of Places
 * with PlaceResults. Failures in building the body, in the transfer or in reading the answer all
 * reach the caller as a RequestError on the same callback.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.ProcessedRequest;
import com.nornera.android.core.private_.RequestCallback;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.Requestor;
import com.nornera.android.core.private_.SendPriority;
import com.nornera.android.core.private_.SerializationException;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one visit, as its AnalyticsEvent JSON, to the visits endpoint and hands the places of the
 * answer (PlaceResults) to the callback.
 */
public class VisitsApiClient
{
    private final Requestor<byte[]> requestor;

    public VisitsApiClient(Requestor<byte[]> requestor)
    {
        this.requestor = requestor;
    }

    public void send(Visit visit, final RequestCallback<Set<Places>> callback)
    {
        byte[] body;
        try
        {
            body = new AnalyticsEvent(visit).parseToJSON().toString().getBytes(StandardCharsets.UTF_8);
        }
        catch (SerializationException e)
        {
            // A visit that cannot be serialized is never sent, and the caller hears of it through
            // onError right away.
            callback.onError(new RequestError(e));
            return;
        }
        requestor.send(new ProcessedRequest(body), LocationServerUrls.getVisitsEndpoint(), new RequestCallback<byte[]>()
        {
            @Override
            public void onSuccess(byte[] response)
            {
                Set<Places> places;
                try
                {
                    places = new PlaceResults().parseResults(new JSONObject(new String(response, StandardCharsets.UTF_8)));
                }
                catch (JSONException | SerializationException e)
                {
                    callback.onError(new RequestError(e));
                    return;
                }
                // If PlaceResults reads the answer as null, the call still succeeds, with an empty
                // set, so a successful caller never gets null.
                callback.onSuccess(places != null ? places : Collections.<Places>emptySet());
            }

            @Override
            public void onError(RequestError error)
            {
                callback.onError(error);
            }
        }, SendPriority.BULK);
    }
}
