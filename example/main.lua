-- A short game script: loads the ad plug-ins, calls each of their functions once and prints
-- every event that their listeners get.

local function describe(event)
	local keys = {}
	for key in pairs(event) do keys[#keys + 1] = key end
	table.sort(keys)
	local parts = {}
	for _, key in ipairs(keys) do parts[#parts + 1] = key .. "=" .. tostring(event[key]) end
	return "{" .. table.concat(parts, ", ") .. "}"
end

-- AdMob: a test interstitial, shown once it is cached; then a request with an empty unit id,
-- which fails, and one without a unit id, which the plug-in logs as an error
local admob = require "plugin.elleria.admob"
print("admob.getPluginVersion()", admob.getPluginVersion())
admob.init(function(event)
	print("admob event", describe(event))
	if event.response == "cached" then
		print("admob.hasCachedInterstitial()", admob.hasCachedInterstitial())
		print("admob.show()", admob.show("interstitial"))
	elseif event.response == "didDismiss" then
		admob.cache{ adType = "interstitial", unitID = "" }
		admob.cache{ adType = "interstitial" }
	end
end)
admob.cache{ adType = "interstitial", unitID = "ca-app-pub-0000000000000000/0000000000", testMode = true }

-- Vungle: an ad is shown once, when the first one is cached
local vungle = require "plugin.elleria.vungle"
print("vungle.getPluginVersion()", vungle.getPluginVersion())
print("vungle.enableLogging()", vungle.enableLogging())
print("vungle.getDebugInfo()", vungle.getDebugInfo())
vungle.startMuted(true)
vungle.setIncentivizedAlertText("Close the video and lose the reward?")

local vungleShown = false
vungle.init{
	appID = "sample-vungle-app",
	listener = function(event)
		print("vungle event", describe(event))
		if event.response == "cached" and not vungleShown then
			vungleShown = true
			print("vungle.hasCachedInterstitial()", vungle.hasCachedInterstitial())
			print("vungle.show()", vungle.show{
				incentivized = true,
				orientations = "portrait",
				incentivizedUser = "player-1",
				placement = "level-end",
				extraInfo = { extra1 = "level 3", extra2 = "goalie" },
			})
		end
	end,
}

-- Amazon: a banner, hidden once it has loaded, then an interstitial, shown once it has loaded
local amazonAds = require "plugin.elleria.amazonAds"
print("amazonAds.getVersion()", amazonAds.getVersion())
amazonAds.init({ appKey = "sample-amazon-key", testMode = true }, function(event)
	print("amazonAds event", describe(event))
	if event.phase == "loaded" and event.type == "banner" then
		amazonAds.hide()
		amazonAds.cache{ timeout = 30 }
	elseif event.phase == "loaded" and event.type == "interstitial" then
		amazonAds.show{ size = "interstitial" }
	end
end)
amazonAds.show{ size = "SIZE_320x50", x = 10, y = 100, timeout = 10 }
