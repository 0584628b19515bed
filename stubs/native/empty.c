/*
 * Stand-in for the native libraries the app loads that declare no method of its own (not served):
 * c++_shared and engine (loaded before truman_engine by module.video.engine.BaseEngine), avcodec,
 * avformat, avutil, swresample and swscale (loaded before lqplayer by com.live.quiz.player.LQPlayer),
 * and mupdf_java (loaded by unnamed.PdfDocuments before it reaches the fitz stand-in in stubs/java).
 * Each is built from this file as an empty shared object, so that loading it succeeds.
 */
