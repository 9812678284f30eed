package uk.co.velrovia.communityapp.model;

import uk.co.velrovia.communityapp.Model;

/**
 * Login, register and token refresh response. The token is null when the server sent none.
 * getUid always returns null.
 */
public class LoginModel extends Model {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUid() {
        return null;
    }
}
