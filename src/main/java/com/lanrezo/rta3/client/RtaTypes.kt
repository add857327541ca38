/*
 * Maps a VideoEvent onto a ReportedVideoEvent, copying its shared fields and marking the report as
 * initial.
 */
package com.lanrezo.rta3.client

/**
 * Ad counters are not copied, so they keep their default of zero.
 */
fun VideoEvent.toReported(): ReportedVideoEvent =
        ReportedVideoEvent(
                id = id,
                referenceId = referenceId,
                title = title,
                videoChannel = videoChannel,
                trackSrc = trackSrc,
                streamUrl = streamUrl,
                tags = tags,
                autoPlay = autoPlay,
                advertising = advertising,
                progress = progress,
                duration = duration,
                module = module,
                initial = true
        )
