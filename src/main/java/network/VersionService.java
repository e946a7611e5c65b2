package network;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.GET;

/** The update check: data is null, or {is_enforce, version, content, download_url}. */
public interface VersionService {

    @GET("api/app/version")
    Observable<JsonObject> checkVersion();
}
