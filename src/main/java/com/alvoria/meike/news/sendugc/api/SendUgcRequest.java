/*
 * Prepares and sends a user post of one of several kinds. Each build* method serialises its own
 * JSON body into the content value and ends in buildRequestParams. That method turns a place,
 * tagged friends and the first photo into poiid, bewith and ufile, then calls buildParamMap, which
 * writes the final map into the inherited params. At send time getRequestParams swaps any ufile
 * for a compressed copy, and parseResponse reads the reply's data object as one news item.
 * buildNewsItem reads the type already stored in params, so a params builder must run before it.
 */
package com.alvoria.meike.news.sendugc.api;

import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.log.ImageUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.RecordUGC;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;
import com.alvoria.meike.news.sendugc.compose.BooksAdapter;
import com.alvoria.meike.news.sendugc.compose.ComposeTimeView;
import com.alvoria.meike.news.sendugc.compose.FriendSourceType;
import com.alvoria.meike.news.sendugc.compose.MoviesAdapter.MovieItem;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItem;
import com.alvoria.meike.news.sendugc.compose.RowFriend;
import com.alvoria.meike.news.sendugc.compose.TvsAdapter.TvProgramItem;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.user.UserManager;
import com.alvoria.util.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendUgcRequest extends BaseEngine {
    private static final String TAG = SendUgcRequest.class.getName();

    int mode = -1;
    String status;
    
    /**
     * Holds the item made by the last buildNewsItem call and is what getNewsItem returns; it stays
     * null until buildNewsItem runs.
     */
    NewsItem newsItem;

    public SendUgcRequest() {
        this.apiPath = "action/add.json";
        this.httpMethod = HttpMethod.POST;
    }

    /**
     * For text hi the result is {"word":"hi"}. If put throws, the error is logged and null is
     * returned, and buildParamMap then leaves the content key out.
     */
    private String buildWordJson(String text) {
        String jsonText = null;
        try {
            JSONObject json = new JSONObject();
            json.put("word", text);
            jsonText = json.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        return jsonText;
    }

    @Override
    protected EngineResult parseResponse(JSONObject jsonResponse) {
        Preconditions.checkNotNull(jsonResponse);
        JSONObject data = jsonResponse.optJSONObject("data");
        NewsItem newsItem = NewsItem.parse(data);
        EngineResult result = createResult(1);
        result.setItems(wrapInList(newsItem));
        return result;
    }
    
    /**
     * Builds a local preview of the post from the stored params. If params has no type, parseInt
     * gets null and throws NumberFormatException. Both title and content go through buildIntroItem
     * with t value 8, and only the content receives links from indexContent.
     */
    public NewsItem buildNewsItem(String title, String content, String indexContent){
        newsItem = new NewsItem();
        int type = Integer.parseInt((String) params.get("type"));
        NewsKind kind = NewsKind.fromCode(type);
        newsItem.setKind(kind);
        newsItem.setUser(UserManager.getInstance().getCurrentUser().getCurrentFaceInfo());
        newsItem.ugcTitle = buildIntroItem(8, title, "", false);
        newsItem.content = buildIntroItem(8, content, indexContent, false);
        return newsItem;
    }
    
    /**
     * Wraps content in a one-element array such as [{"t":8, "c":"text"}], which RichTextHelper
     * turns into an IntroItem. Links split from indexContent are then inserted at the front of its
     * link list. Empty content returns null at once, and a JSONException while parsing is logged
     * and also gives null.
     */
    public IntroItem buildIntroItem(int kind, String content, String indexContent, boolean addBr) {
        IntroItem keywordsItem = null;
        if (TextUtils.isEmpty(content))
            return keywordsItem;
        
        try {
            StringBuilder sb = new StringBuilder(100);
            sb.append("[");
            
            appendContent(kind, content, null, sb);
            
            sb.append("]");
            JSONArray array = new JSONArray(sb.toString());
            keywordsItem = RichTextHelper.createRichText(array);
            ArrayList links = RichTextHelper.splitTextToLinks(indexContent);
            // createRichText may return null; in that case the parsed links are dropped.
            if (keywordsItem != null)
                keywordsItem.links.addAll(0, links);
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
            keywordsItem = null;
        }
        
        return keywordsItem;
    }
    
    /**
     * Always writes a quoted item, because it calls appendJsonItem with addBr false.
     */
    public void appendContent(int kind, String content, String head,
            StringBuilder sb) {
        appendJsonItem(kind, content, head, sb, false);
    }
    
    /**
     * Builds params for type 9 with no place, friends, photo or content, then stores a fixed
     * status text and a matching preview. The order matters, because buildNewsItem reads the type
     * from the params that were just stored.
     */
    public Map requestSleep(boolean isWA, int faceId) {
        Map paramMap = buildRequestParams(isWA, faceId, 9, null, null, null, null, null);
        setStatus("睡了");
        buildNewsItem("睡了", "", "");
        return paramMap;
    }
    
    /**
     * Works like requestSleep, but with type 10 and its own fixed text.
     */
    public Map requestWake(boolean isWA, int faceId) {
        Map paramMap = buildRequestParams(isWA, faceId, 10, null, null, null, null, null);
        setStatus("醒了");
        buildNewsItem("醒了", "", "");
        return paramMap;
    }

    /**
     * 包含Poi,@人
     */
    public Map buildRequestParams(boolean isWA, int faceId, final int kind,
            String doActionText, PoiItem poiItem, ArrayList<RowFriend> persons,
            ArrayList<LocalPhoto> photos, String outsites) {
        String poiid = poiItem == null ? null : poiItem.poiId;

        String bouuids = null;
        // Builds an array such as [{"uid":…,"name":…}]. A uid is added only for friends whose
        // source is FRD_FRIEND; other entries carry just a name. On a JSONException the error is
        // logged and bouuids stays null, so bewith is omitted.
        if (persons != null && !persons.isEmpty()) {
            JSONArray uids = new JSONArray();
            try {
                for (RowFriend person : persons) {
                    JSONObject jb = new JSONObject();
                    if (person.source == FriendSourceType.FRD_FRIEND)
                        jb.put("uid", person.uid);
                    jb.put("name", person.nickname);
                    uids.put(jb);
                }

                bouuids = uids.toString();
            } catch (JSONException e) {
                Logger.error(TAG, "", e);
            }
        }
        
        File imageFile = null;
        // Only the first photo becomes ufile; any further photos are not sent.
        if (photos != null && photos.size() > 0) {
            LocalPhoto localPhoto = photos.get(0);
            String path = localPhoto.mimeType;
            File file = new File(path);
            imageFile = file;
        }
        
        // sports is always null on this path, so the ext key is never set through
        // buildRequestParams.
        Map paramMap = buildParamMap(isWA, faceId, kind, poiid, doActionText, bouuids, null, imageFile, outsites);
        return paramMap;
    }

    /**
     * @param image 表单数据
     */
    public Map buildParamMap(boolean isWA, int faceId, final int kind,
            String poiid, String doActionText, String bewithUser,
            String sports, File image, String outsites)
    {
        // Builds a fresh map on each call, so no entries carry over from an earlier request.
        // faceid and type are always present; every other key is added only when its value is
        // non-empty or non-null, and mask is added only when isWA is true.
        Map paramMap = new HashMap();
        paramMap.put("faceid", String.valueOf(faceId));
        paramMap.put("type", String.valueOf(kind));

        if (!TextUtils.isEmpty(poiid))
            paramMap.put("poiid", poiid);
        
        if (!TextUtils.isEmpty(doActionText))
            paramMap.put("content", doActionText);

        if (!TextUtils.isEmpty(bewithUser))
            paramMap.put("bewith", bewithUser);
        
        if (!TextUtils.isEmpty(sports))
            paramMap.put("ext", sports);

        if (image != null)
            paramMap.put("ufile", image);
        
        if (isWA)
            paramMap.put("mask", "1");
        
        if (!TextUtils.isEmpty(outsites))
            paramMap.put("outsites", outsites);

        // getRequestParams and buildNewsItem read this stored map later. A caller that changes the
        // returned map also changes the request, as buildRecordParams does when it adds ufile.
        this.params = paramMap;
        return paramMap;
    }

    /**
     * 录音分享
     */
    public Map buildRecordParams(boolean isWA, int faceId, RecordUGC recordUGC,
            PoiItem poiItem, ArrayList<RowFriend> persons, String outsites)
    {
        // With a play time of 12, the body is {"playtime":"12"}, with the number stored as a
        // string.
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("playtime", String.valueOf(recordUGC.getPlaytime()));
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        
        String body = bodyObj.toString();
        
        // Uses the record kind code and no photos, then sets ufile from the recording URL.
        // getRequestParams passes that file through compressImage like any other ufile.
        params = buildRequestParams(isWA, faceId, NewsKind.record.code, body, poiItem, persons, null, outsites);
        params.put("ufile", new File(recordUGC.getUrl()));
        
        return params;
    }

    /**
     * 图书的书名
     */
    public Map buildBookParams(boolean isWA, int faceId, String content,
            BooksAdapter.BookItem bookItem, String outsites) {
        buildWordJson(content);
        // The body is {"id":bookId,"word":content}, sent as type 13 with no place or friends.
        JSONObject json = new JSONObject();
        try {
            json.put("id", bookItem.bookId);
            json.put("word", content);
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        
        return buildRequestParams(isWA, faceId, 13, json.toString(), null, null, null,
                outsites);
    }

    /**
     * 电影的名字
     */
    public Map buildMovieParams(boolean isWA, int faceId, String text, PoiItem poiItem,
            ArrayList<RowFriend> persons, MovieItem movieItem, String outsites)
    {
        // Has the same body shape as books, but uses the movie id and is sent as type 12 with
        // place and friends.
        JSONObject json = new JSONObject();
        try {
            json.put("id", movieItem.movieId);
            json.put("word", text);
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        
        return buildRequestParams(isWA, faceId, 12, json.toString(), poiItem, persons, null, outsites);
    }

    /**
     * 电视的节目名字
     */
    public Map buildTvParams(boolean isWA, int faceId, String text, PoiItem poiItem,
            ArrayList<RowFriend> persons, TvProgramItem tvProgramItem, String outsites)
    {
        // Has the same body shape, using the program id, and is sent as type 11.
        JSONObject json = new JSONObject();
        try {
            json.put("id", tvProgramItem.programId);
            json.put("word", text);
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        
        return buildRequestParams(isWA, faceId, 11, json.toString(), poiItem, persons, null, outsites);
    }

    public Map buildJsonParams(boolean isWA, int faceId, String text, PoiItem poiItem,
            ArrayList<RowFriend> persons, ComposeTimeView composeTimeView, String outsites)
    {
        String body = null;
        // With no time selection the body is just {"word":text}. Otherwise the word is added to
        // the view's time JSON, and that object is sent as the type 8 body.
        if (composeTimeView.getTimeJson() == null) {
            body = buildWordJson(text);
            
        } else {
            JSONObject timeObj = composeTimeView.getTimeJson();
            try {
                timeObj.put("word", text);
            } catch (JSONException e) {
                Logger.error(TAG, "", e);
            }
            
            body = timeObj.toString();
        }
        
        return buildRequestParams(isWA, faceId, 8, body, poiItem, persons, null, outsites);
    }

    public Map buildTagParams(boolean isWA, int faceId, String text, PoiItem poiItem,
            ArrayList<RowFriend> persons, String outsites)
    {
        // Tag and word posts share the {"word":text} body and differ only in type, 6 versus 7.
        return buildRequestParams(isWA, faceId, 6, buildWordJson(text), poiItem, persons, null, outsites);
    }

    public Map buildWordParams(boolean isWA, int faceId, String text, PoiItem poiItem,
            ArrayList<RowFriend> persons, String outsites)
    {
        return buildRequestParams(isWA, faceId, 7, buildWordJson(text), poiItem, persons, null, outsites);
    }
    
    public Map buildTotalParams(boolean isWA, int faceId, String text, PoiItem poiItem,
            ArrayList<RowFriend> persons, ArrayList<LocalPhoto> photos, String outsites)
    {
        // photos must be non-null, because its size is read directly. For three photos the body
        // holds "total":"3", although only the first photo is uploaded.
        JSONObject json = new JSONObject();
        try {
            json.put("word", text);
            json.put("total", String.valueOf(photos.size()));
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        
        return buildRequestParams(isWA, faceId, 5, json.toString(), poiItem, persons, photos, outsites);
    }
    
    // Appends {"t":kind, "c":"head：content"}; the value of "c" is left unquoted when addBr is set
    public void appendJsonItem(int kind, String content, String head,
            StringBuilder sb, boolean addBr) {
        sb.append("{\"t\":").append(kind).append(", ").append("\"c\":");
        if (!addBr)
            sb.append("\"");
        if (!TextUtils.isEmpty(head))
            sb.append(head).append("：");
        sb.append(content);
        if (!addBr)
            sb.append("\"");
        sb.append("}");
    }

    public Map buildIdWordParams(boolean isWA, int faceId, String text, PoiItem poiItem,
            ArrayList<RowFriend> persons, ArrayList<LocalPhoto> photos, String outsites)
    {
        // Uses the place id as the body id, so poiItem must be non-null; the same place is also
        // sent as poiid, with type 14.
        JSONObject json = new JSONObject();
        try {
            json.put("id", poiItem.poiId);
            json.put("word", text);
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        
        return buildRequestParams(isWA, faceId, 14, json.toString(), poiItem, persons, photos, outsites);
    }
    
    public Map buildIdWordListParams(boolean isWA, int faceId, String text, PoiItem poiItem,
            ArrayList<RowFriend> persons, ArrayList<LocalPhoto> photos, String outsites)
    {
        // Builds the same body as buildIdWordParams, sent as type 15.
        JSONObject json = new JSONObject();
        try {
            json.put("id", poiItem.poiId);
            json.put("word", text);
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        
        return buildRequestParams(isWA, faceId, 15, json.toString(), poiItem, persons, photos, outsites);
    }

    @Override
    protected Map getRequestParams() {
        Map params2 = this.params;
        
        // Copies params before putting in the compressed file, so the stored map keeps the
        // original File and each send compresses again from it.
        if (this.params.get("ufile") != null) {
            File file = (File) this.params.get("ufile");
            params2 = new HashMap(params);
            params2.put("ufile", ImageUtil.compressImage(context, file));
        }

        return params2;
    }

    public NewsItem getNewsItem() {
        return newsItem;
    }

    public void setStatus(String string) {
        this.status = string;
    }

}
