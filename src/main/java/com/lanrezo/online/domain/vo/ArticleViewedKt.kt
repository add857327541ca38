package com.lanrezo.online.domain.vo
