/*
 * Turns the API service's calls into Singles of plain data for the screens. Each call reads the
 * current token through token() and calls RetrofitClient's service. An ACGResponse answer then
 * goes to a GsonGenericMapper for the target type, and a Wrapper answer goes through unwrap or
 * succeeded, which check the code. Failures on either path arrive in the Single's error channel,
 * so callers handle them in one place.
 */
package com.renrono.acg.video.core

import com.google.gson.reflect.TypeToken
import com.renrono.acg.video.bean.AcgContent
import com.renrono.acg.video.bean.Album
import com.renrono.acg.video.bean.Author
import com.renrono.acg.video.bean.Hot
import com.renrono.acg.video.bean.Tag
import com.renrono.acg.video.bean.Version
import com.renrono.acg.video.bean.Wrapper
import com.renrono.acg.video.manager.GsonGenericMapper
import com.renrono.acg.video.net.ApiException
import com.renrono.acg.video.net.RetrofitClient
import com.renrono.acg.video.util.UserManager
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type

/**
 * The screens' requests as Singles of the unwrapped data. Endpoints of the other version come as
 * ACGResponse and are parsed by GsonGenericMapper; the others go through VideoApiClient's methods
 * and are unwrapped here (a code other than 200 is an ApiException, as ResponseConsumer makes it).
 */
object RequestManager {

    /**
     * Built once with TypeToken because List<AcgContent> loses its element type at runtime; every
     * content-list mapper shares it.
     */
    private val contentListType: Type = TypeToken.getParameterized(List::class.java, AcgContent::class.java).type

    /**
     * Read on every call, so a login or logout between requests is picked up.
     */
    private fun token(): String = UserManager.getInstance().token

    /**
     * singleOrError fails if the call emits nothing or more than one item. A 200 with null data is
     * also an error: an ApiException carrying code 200.
     */
    private fun <T> unwrap(call: Observable<Wrapper<T>>): Single<T> {
        return call.singleOrError().flatMap { w ->
            if (w.code == 200 && w.data != null) Single.just(w.data) else Single.error(ApiException(w.message, w.code))
        }
    }

    /**
     * For calls whose data is not needed. Any 200 gives true, and every other code becomes an
     * error rather than false.
     */
    private fun succeeded(call: Observable<Wrapper<String>>): Single<Boolean> {
        return call.singleOrError().flatMap { w ->
            if (w.code == 200) Single.just(true) else Single.error(ApiException(w.message, w.code))
        }
    }

    @JvmStatic
    fun getTagDetail(tagId: Long): Single<Tag> {
        return RetrofitClient.getApiService().getTagDetail(token(), tagId)
            .flatMap(GsonGenericMapper<Tag, Any>(Tag::class.java))
    }

    /** The tag's contents, hottest first (sort type 1) or newest first (2). */
    @JvmStatic
    fun getTagContents(tagName: String, sortType: Int, page: Int): Single<List<AcgContent>> {
        return RetrofitClient.getApiService().getTagContents(token(), tagName, sortType, page)
            .flatMap(GsonGenericMapper<List<AcgContent>, Any>(contentListType))
    }

    /** Subscribes to the tag (focus true) or drops it. */
    @JvmStatic
    fun focusTag(tagId: Long, focus: Boolean): Single<Boolean> {
        // focus true sends 1 and false sends 0. The id is narrowed to Int, so values above
        // Int.MAX_VALUE wrap: 4294967297 becomes 1.
        return succeeded(RetrofitClient.getApiService().updateTag(token(), tagId.toInt(), if (focus) 1 else 0))
    }

    @JvmStatic
    fun getAuthor(uid: Long): Single<Author> {
        // The current time goes along as the request's timestamp argument.
        return unwrap(RetrofitClient.getApiService().getAuthorInfo(token(), System.currentTimeMillis(), uid))
    }

    @JvmStatic
    fun getAuthorContents(uid: Long, page: Int): Single<List<AcgContent>> {
        return RetrofitClient.getApiService().getAuthorContentList(token(), uid, page)
            .flatMap(GsonGenericMapper<List<AcgContent>, Any>(contentListType))
    }

    /** Follows the author (follow true) or unfollows. */
    @JvmStatic
    fun followUser(uid: Long, follow: Boolean): Single<Boolean> {
        // follow true sends 1 and false sends 0, with the current time as the timestamp.
        return succeeded(RetrofitClient.getApiService()
            .postPersonalFocus(token(), System.currentTimeMillis(), uid, if (follow) 1 else 0))
    }

    @JvmStatic
    fun getAlbumDetail(albumId: Long): Single<Album> {
        return RetrofitClient.getApiService().getAlbumDetail(token(), albumId)
            .flatMap(GsonGenericMapper<Album, Any>(Album::class.java))
    }

    @JvmStatic
    fun getAlbumContentList(albumId: Long, page: Int): Single<List<AcgContent>> {
        return RetrofitClient.getApiService().getAlbumContentList(token(), albumId, page)
            .flatMap(GsonGenericMapper<List<AcgContent>, Any>(contentListType))
    }

    @JvmStatic
    fun getRankList(page: Int, size: Int = 10, type: Int): Single<List<AcgContent>> {
        return RetrofitClient.getApiService().getRankList(token(), page, size, type)
            .flatMap(GsonGenericMapper<List<AcgContent>, Any>(contentListType))
    }

    @JvmStatic
    fun getLikeContents(page: Int): Single<List<AcgContent>> {
        return RetrofitClient.getApiService().getLikeContents(token(), page)
            .flatMap(GsonGenericMapper<List<AcgContent>, Any>(contentListType))
    }

    @JvmStatic
    fun getHotWords(page: Int): Single<List<Hot>> {
        return unwrap(RetrofitClient.getApiService().getHotSearch(token(), System.currentTimeMillis(), page))
    }

    @JvmStatic
    fun checkVersion(): Single<Version> {
        // The only call here that sends no token.
        return unwrap(RetrofitClient.getApiService().getVersionInfo())
    }
}
