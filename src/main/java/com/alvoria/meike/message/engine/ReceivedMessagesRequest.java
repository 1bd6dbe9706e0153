/*
 * Reports message ids to message/received.json with a POST. buildParams stores the given ids
 * string as messageids, and parseResponse ignores the response body and returns a result created
 * with code 1.
 */
package com.alvoria.meike.message.engine;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReceivedMessagesRequest extends BaseEngine{

    public ReceivedMessagesRequest(){
        super();
        apiPath = "message/received.json";
        httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject json) {
        EngineResult result = createResult(1);

        return result;
    }

    
    public Map buildParams(String ids){
        Map paramMap = new HashMap();
        paramMap.put("messageids", ids);
        this.params = paramMap;
        return paramMap;
    }
}
