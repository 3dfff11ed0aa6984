// Stand-in for the Aliyun short-video SDK's JSONSupportImpl (served by no registry): the JSON support
// handed to the app's media importer.
package com.aliyun.jasonparse;

public class JSONSupportImpl {
}
