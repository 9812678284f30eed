/*
 * Adds nothing to State beyond a public no-argument constructor.
 */
package uk.co.velrovia.communityapp.state;

import uk.co.velrovia.communityapp.State;

public class UserState extends State {

    public UserState() {
        super();
    }
}
