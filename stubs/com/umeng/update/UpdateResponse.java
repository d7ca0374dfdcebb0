// Stand-in for Umeng's UpdateResponse (details of an offered update); the stand-in never offers one.
package com.umeng.update;

public class UpdateResponse {
}
