// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.ServiceResponse;

/** The answer to a progress update. */
public class UpdateProgressResponse extends ServiceResponse {
	UpdateProgressResponse(ErrorCode error) {
		super(error);
	}
}
