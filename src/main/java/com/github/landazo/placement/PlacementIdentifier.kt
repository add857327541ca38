package com.github.landazo.placement
