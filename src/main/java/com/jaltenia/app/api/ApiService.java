/*
 * Declares the backend's HTTP endpoints as Retrofit methods that return RxJava 1 Observables;
 * RxApiRequest.api(...) turns this interface into a client and hands each call to subscriberGson
 * or subscriberGson2. All but generate204 and getIp wrap their body in RxApiResult, whose code
 * subscriberGson checks before the data reaches a callback. GET methods send their arguments as
 * URL query parameters, and @FormUrlEncoded POST methods send them as form fields in the body.
 * Nothing is sent until the returned Observable is subscribed.
 */
package com.jaltenia.app.api;

import com.jaltenia.app.model.Album;
import com.jaltenia.app.model.App;
import com.jaltenia.app.model.Artist;
import com.jaltenia.app.model.Category;
import com.jaltenia.app.model.Comment;
import com.jaltenia.app.model.Favorite;
import com.jaltenia.app.model.IpInfo;
import com.jaltenia.app.model.Notice;
import com.jaltenia.app.model.Rank;
import com.jaltenia.app.model.Recommend;
import com.jaltenia.app.model.Score;
import com.jaltenia.app.model.Status;
import com.jaltenia.app.model.Track;
import com.jaltenia.app.model.Upgrade;
import com.jaltenia.app.model.User;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment the base URL carries. Primitive int and boolean parameters are always
 * sent, booleans as "true" or "false".
 */
public interface ApiService {
    //generate_204
    @GET("/generate_204")
    Observable<String> generate204();

    //text
    @GET("/api/app/{text}")
    Observable<RxApiResult<String>> text(@Path("text") String text);

    //guide
    @GET("/api/score/guide")
    Observable<RxApiResult<String>> guide();

    /**
     * The body comes back as a bare IpInfo rather than an RxApiResult, so it only type-checks with
     * subscriberGson2, which does no success-code check.
     */
    @GET("/json/")
    Observable<IpInfo> getIp(@Query("lang") String lang);

    //autoLogin
    @FormUrlEncoded
    @POST("/api/auth/register")
    Observable<RxApiResult<User>> autoLogin(@Field("thirdId") String id, @Field("source") String source);

    //thirdRegister
    @FormUrlEncoded
    @POST("/api/user/register")
    Observable<RxApiResult<User>> thirdRegister(@Field("uid") String openid, @Field("source") String source, @Field("nickname") String nickName, @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("/api/auth/token")
    Observable<RxApiResult<User>> userAuth(@Field("uid") int uid, @Field("token") String token);

    //username login
    @FormUrlEncoded
    @POST("/user/login")
    Observable<RxApiResult<User>> userLogin(@Field("username") String username, @Field("password") String password);

    //register
    @FormUrlEncoded
    @POST("/user/register")
    Observable<RxApiResult<User>> userRegister(@Field("username") String username, @Field("password") String password, @Field("verifyCode") String verifyCode);

    //用户编辑
    @FormUrlEncoded
    @POST("/api/user/edit")
    Observable<RxApiResult<User>> userEdit(@Field("uid") int uid, @Field("field") String field, @Field("value") String value);

    //用户积分
    @GET("/api/score/list")
    Observable<RxApiResult<List<Score>>> getScoreList(@Query("uid") int uid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //用户行为
    @FormUrlEncoded
    @POST("/api/score/action")
    Observable<RxApiResult<Integer>> action(@Field("uid") int uid, @Field("target") int target, @Field("action") String action);

    //用户赞
    @FormUrlEncoded
    @POST("/api/sns/praise")
    Observable<RxApiResult<Object>> praise(@Field("type") int type, @Field("uid") int uid, @Field("mainId") int mainId, @Field("status") boolean status);

    /**
     * Overloads praise on a different endpoint: a call with only uid and mainId binds here, while
     * one that also passes type and status binds to the four-argument version above; this reply
     * carries a Comment rather than Object.
     */
    @FormUrlEncoded
    @POST("/api/sns/commentPraise")
    Observable<RxApiResult<Comment>> praise(@Field("uid") int uid, @Field("mainId") int mainId);

    //用户赞信息
    @GET("/api/sns/status")
    Observable<RxApiResult<Status>> status(@Query("type") int type, @Query("uid") int uid, @Query("mainId") int mainId);

    //用户关注
    @FormUrlEncoded
    @POST("/api/sns/follow")
    Observable<RxApiResult<Object>> follow(@Field("type") int type, @Field("uid") int uid, @Field("mainId") int mainId, @Field("status") boolean status);

    //用户收藏
    @FormUrlEncoded
    @POST("/api/sns/favorite")
    Observable<RxApiResult<Object>> favorite(@Field("type") int type, @Field("uid") int uid, @Field("mainId") int mainId, @Field("status") boolean status);

    //用户评论内容
    @FormUrlEncoded
    @POST("/api/sns/post")
    Observable<RxApiResult<Object>> post(@Field("type") int type, @Field("uid") int uid, @Field("mainId") int mainId, @Field("replyId") int replyId, @Field("content") String content);


    //获取最新消息
    @GET("/api/app/notice")
    Observable<RxApiResult<Notice>> getNotice();

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("/api/app/upgrade")
    Observable<RxApiResult<Upgrade>> upgrade();

    //分类查询
    @GET("/api/audio/category")
    Observable<RxApiResult<List<Category>>> getCategory();

    /**
     * Returns the whole list in one reply, unlike search or getAlbumList, which page with pageNo
     * and pageSize.
     */
    @GET("/api/audio/recommend")
    Observable<RxApiResult<List<Recommend>>> getRecommend();

    //搜索
    @GET("/api/audio/search")
    Observable<RxApiResult<List<Album>>> search(@Query("keywords") String keywords, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //排行
    @GET("/api/rank/group")
    Observable<RxApiResult<List<Rank>>> getRank();

    /**
     * Shares the rankId query name with getArtistRank below, but hits a different path and yields
     * Album items instead of Artist.
     */
    @GET("/api/rank/album")
    Observable<RxApiResult<List<Album>>> getAlbumRank(@Query("rankId") int rankId);

    @GET("/api/rank/artist")
    Observable<RxApiResult<List<Artist>>> getArtistRank(@Query("rankId") int rankId);

    //查询专辑
    @GET("/api/audio/album")
    Observable<RxApiResult<List<Album>>> getAlbumList(@Query("categoryId") Integer categoryId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * albumId is a boxed Integer, so a null argument makes Retrofit leave the parameter out of the
     * URL rather than send an empty value.
     */
    @GET("/api/album/info")
    Observable<RxApiResult<Album>> getAlbum(@Query("albumId") Integer albumId);

    //分页查询专辑下的节目
    @GET("/api/album/track")
    Observable<RxApiResult<List<Track>>> getTrackList(@Query("albumId") Integer albumId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //查询专辑下的所有节目
    @GET("/api/album/tracks")
    Observable<RxApiResult<List<Track>>> getTrackList(@Query("albumId") Integer albumId);

    //获取专辑收藏
    @GET("/api/album/favorite")
    Observable<RxApiResult<List<Favorite>>> getFavorite(@Query("uid") int uid);

    //查询节目
    @GET("/api/track/info")
    Observable<RxApiResult<Track>> getTrack(@Query("trackId") Integer trackId);

    //查看艺术家
    @GET("/api/artist/info")
    Observable<RxApiResult<Artist>> getArtist(@Query("aid") Integer aid);

    //查询艺术家发布的专辑
    @GET("/api/artist/album")
    Observable<RxApiResult<List<Album>>> getAlbumListByAid(@Query("aid") Integer aid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //获取关注的艺术家
    @GET("/api/artist/follow")
    Observable<RxApiResult<List<Artist>>> getFollow(@Query("uid") int uid);


    //用户意见反馈
    @FormUrlEncoded
    @POST("/api/app/feedback")
    Observable<RxApiResult<Object>> feedback(@Field("uid") int uid, @Field("content") String content, @Field("contact") String contact);


    //获取评论列表
    @GET("/api/sns/comment")
    Observable<RxApiResult<List<Comment>>> getCommentList(@Query("type") int type, @Query("mainId") int mainId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //应用列表
    @GET("/api/app/list")
    Observable<RxApiResult<List<App>>> getAppList();

    /**
     * Sends an email and a verifyCode as form fields; the data is typed Object, so a caller mainly
     * learns success or failure through subscriberGson.
     */
    @FormUrlEncoded
    @POST("/api/app/verifyCode")
    Observable<RxApiResult<Object>> verifyCode(@Field("email") String email, @Field("verifyCode") String verifyCode);

    /**
     * Pairs a push registrationId with the numeric uid; as with other Object-typed replies, only
     * the outcome of the call is of use.
     */
    @FormUrlEncoded
    @POST("/api/user/pushRegister")
    Observable<RxApiResult<Object>> pushRegister(@Field("uid") int uid, @Field("registrationId") String registrationId);

    /**
     * Like userLogin and userRegister, this path has no /api prefix; type and target are both sent
     * as plain strings.
     */
    @FormUrlEncoded
    @POST("/user/sendCode")
    Observable<RxApiResult<Object>> sendCode(@Field("type") String type,@Field("target") String target);
}
