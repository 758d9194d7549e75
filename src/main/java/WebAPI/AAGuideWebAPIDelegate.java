/*
 * Callback for web service calls: parsed JSON result, timeout, or final failure.
 */
package WebAPI;

import org.json.JSONObject;

public interface AAGuideWebAPIDelegate {
	void AAGuideWebAPIResponse(AAGuideWebAPI aWebAPI, JSONObject aJSON);
	void AAGuideWebAPITimeout(AAGuideWebAPI aWebAPI);
	void AAGuideWebAPIFailed(AAGuideWebAPI aWebAPI);
}
