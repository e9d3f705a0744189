/*
 * Sends the message id under the query key tcbNo. A null id is left out.
 */
package com.elranex.taichebao.http.request;

public class MessageQuerySetReadRequest extends BaseRequest {
    public MessageQuerySetReadRequest(String messageId) {
        query("tcbNo", messageId);
    }
}
