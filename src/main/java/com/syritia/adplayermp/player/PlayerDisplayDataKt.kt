package com.syritia.adplayermp.player
