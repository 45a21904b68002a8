// Stand-in for Facebook sign-in: the response that comes with a Graph request's answer.
package com.facebook;

public class GraphResponse {
}
