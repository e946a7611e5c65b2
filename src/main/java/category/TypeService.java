package category;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The card catalogue: hot cards, category rows and one card's words. */
public interface TypeService {

    @GET("api/category/list")
    Observable<JsonObject> getCategories(@Query("id") String id, @Query("type") int type);

    @GET("api/category/detail")
    Observable<JsonObject> getCategoryDetail(@Query("id") String id);

    @GET("api/category/card")
    Observable<JsonObject> getCards(@Query("id") String cardId);
}
