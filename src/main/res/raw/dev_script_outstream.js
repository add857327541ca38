// Stand-in for the ad player's development bridge script (outstream): inlined in place of the bridge tag, it plays no ad.
console.log("adplayer dev script: outstream");
