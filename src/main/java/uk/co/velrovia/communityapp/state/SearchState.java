/*
 * Adds nothing to the base State and exists only as a distinct state type.
 */
package uk.co.velrovia.communityapp.state;

import uk.co.velrovia.communityapp.State;

public class SearchState extends State {
}
