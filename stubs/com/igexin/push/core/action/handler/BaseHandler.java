// Stand-in for the Getui (igexin) SDK's action BaseHandler (the SDK is not served): a handler of one JSON action.
package com.igexin.push.core.action.handler;

import org.json.JSONObject;

public abstract class BaseHandler {
    public abstract boolean handle(Object obj, JSONObject data);
}
